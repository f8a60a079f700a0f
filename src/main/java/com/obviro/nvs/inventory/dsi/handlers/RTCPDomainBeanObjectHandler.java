/*
 * Builds the edit layout for RTCP domain objects: a general section followed by a tab set with
 * jitter, latency and packet loss tabs. Titles come from the handler's message category by number.
 * The four attribute lists are each built once into static fields and reused across calls and
 * instances. Neither the object nor the options passed to getLayout are read, so every domain gets
 * the same layout.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

public class RTCPDomainBeanObjectHandler extends DefaultBeanObjectHandler {

	private static List<String> general;

	private static List<String> jitter;
	private static List<String> latency;
	private static List<String> packetLoss;


	private static final String MSG_CAT = "dsi.edit.handle.rtcpdomain";

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		// A new Layout is made per call, but the shared static lists are what get passed into its
		// sections and tabs.
		Layout l = new Layout();
		// The general section is added first, titled by message 1.
		l.addContainer(LayoutSection.create(msg(MSG_CAT, 1L), generalAttributes()));

		// The tab set is titled by message 2; its tabs use messages 3, 4 and 5 in jitter, latency,
		// packet loss order.
		l.addContainer(LayoutTabSet.create(msg(MSG_CAT, 2L))
				.add(LayoutTab.create(msg(MSG_CAT, 3L), jitterAttributes()))
				.add(LayoutTab.create(msg(MSG_CAT, 4L), latencyAttributes()))
				.add(LayoutTab.create(msg(MSG_CAT, 5L), packetLossAttributes())));
		return l;
	}

	/**
	 * Six general attributes, built on the first call only.
	 */
	private List<String> generalAttributes() {
		if (general == null) {
			general = Lists.newArrayList();
			general.add("com.obviro.rtcp.domain.RTCPDomain_Name");
			general.add("com.obviro.rtcp.domain.RTCPDomain_MulticastAddress");
			general.add("com.obviro.rtcp.domain.RTCPDomain_Port");
			general.add("com.obviro.rtcp.domain.RTCPDomain_GatewayIP");
			general.add("com.obviro.rtcp.domain.RTCPDomain_Enabled");
			general.add("com.obviro.rtcp.domain.RTCPDomain_Collect");
		}
		return general;
	}

	/**
	 * Each threshold group holds the Warning, Error and UseMax attributes of its kind, built on
	 * the first call only.
	 */
	private List<String> jitterAttributes(){
		if (jitter == null) {
			jitter = Lists.newArrayList();
			jitter.add("com.obviro.rtcp.domain.RTCPDomain_JitterWarning");
			jitter.add("com.obviro.rtcp.domain.RTCPDomain_JitterError");
			jitter.add("com.obviro.rtcp.domain.RTCPDomain_JitterUseMax");
		}
		return jitter;
	}

	private List<String> latencyAttributes(){
		if (latency == null) {
			latency = Lists.newArrayList();
			latency.add("com.obviro.rtcp.domain.RTCPDomain_LatencyWarning");
			latency.add("com.obviro.rtcp.domain.RTCPDomain_LatencyError");
			latency.add("com.obviro.rtcp.domain.RTCPDomain_LatencyUseMax");
		}
		return latency;
	}

	private List<String> packetLossAttributes(){
		if (packetLoss == null) {
			packetLoss = Lists.newArrayList();
			packetLoss.add("com.obviro.rtcp.domain.RTCPDomain_LossWarning");
			packetLoss.add("com.obviro.rtcp.domain.RTCPDomain_LossError");
			packetLoss.add("com.obviro.rtcp.domain.RTCPDomain_LossUseMax");
		}
		return packetLoss;
	}

}
