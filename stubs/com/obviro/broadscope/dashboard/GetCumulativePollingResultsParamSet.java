// Stand-in for the host platform: the parameters of the rule that reads polled values.
package com.obviro.broadscope.dashboard;

import com.obviro.broadscope.polling.PollingResult;
import com.obviro.runtime.OWSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetCumulativePollingResultsParamSet {

    private final List<String> entityOIDs = new ArrayList<String>();

    private final List<String> attributeNames = new ArrayList<String>();

    private String subscriptionOID;

    private int pollingPeriod;

    private Date startDate;

    private Date endDate;

    private OWSet<PollingResult> pollingResults;

    public List<String> getEntityOIDs() {
        return entityOIDs;
    }

    public List<String> getAttributeNames() {
        return attributeNames;
    }

    public String getSubscriptionOID() {
        return subscriptionOID;
    }

    public void setSubscriptionOID(String subscriptionOID) {
        this.subscriptionOID = subscriptionOID;
    }

    public int getPollingPeriod() {
        return pollingPeriod;
    }

    public void setPollingPeriod(int pollingPeriod) {
        this.pollingPeriod = pollingPeriod;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public OWSet<PollingResult> getPollingResults() {
        return pollingResults;
    }

    public void setPollingResults(OWSet<PollingResult> pollingResults) {
        this.pollingResults = pollingResults;
    }
}
