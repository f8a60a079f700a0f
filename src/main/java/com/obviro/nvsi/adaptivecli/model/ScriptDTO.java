/*
 * A serializable carrier for one script: its language, text, attribute delimiters and states, and
 * the error, continuation and extraction patterns. Only oid is marked with @BeanProperty;
 * everything else moves through the getters and setters. Unlike ACLIDTO's scripts list, none of
 * the collections here start non-null.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A script of an adaptive CLI, with the attributes it uses.
 */
public class ScriptDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean newValue;
    @BeanProperty(oid = true)
    private String oid;
    private ScriptType type;
    private String scriptText;
    /**
     * The two delimiter pairs are independent and may be the same AttrDelType or differ.
     */
    private AttrDelType reqAttrDel;
    private AttrDelType optAttrDel;
    /**
     * Boxed so that it can stay unset; isMustMatch reads null as false.
     */
    private Boolean mustMatch;
    private String prerequisiteValidationRegex;
    /**
     * The three pattern lists and attrStates stay null until set, so callers must check them
     * before iterating.
     */
    private List<ACLIErrorPattern> errors;
    private List<ACLIContinuePattern> continuations;
    private List<ACLIAttrExtraction> extractions;
    private Map<String, AttrState> attrStates;

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public ScriptType getType() {
        return type;
    }

    public void setType(ScriptType type) {
        this.type = type;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

    public AttrDelType getReqAttrDel() {
        return reqAttrDel;
    }

    public void setReqAttrDel(AttrDelType reqAttrDel) {
        this.reqAttrDel = reqAttrDel;
    }

    public AttrDelType getOptAttrDel() {
        return optAttrDel;
    }

    public void setOptAttrDel(AttrDelType optAttrDel) {
        this.optAttrDel = optAttrDel;
    }

    public boolean isMustMatch() {
        // Boolean.TRUE.equals returns true only for TRUE, so both null and FALSE give false.
        return Boolean.TRUE.equals(mustMatch);
    }

    public void setMustMatch(Boolean mustMatch) {
        this.mustMatch = mustMatch;
    }

    public String getPrerequisiteValidationRegex() {
        return prerequisiteValidationRegex;
    }

    public void setPrerequisiteValidationRegex(String prerequisiteValidationRegex) {
        this.prerequisiteValidationRegex = prerequisiteValidationRegex;
    }

    /**
     * Returns the held list itself, so changes made to it show through to this object.
     */
    public List<ACLIErrorPattern> getErrors() {
        return errors;
    }

    public void setErrors(List<ACLIErrorPattern> errors) {
        this.errors = errors;
    }

    public List<ACLIContinuePattern> getContinuations() {
        return continuations;
    }

    public void setContinuations(List<ACLIContinuePattern> continuations) {
        this.continuations = continuations;
    }

    public List<ACLIAttrExtraction> getExtractions() {
        return extractions;
    }

    public void setExtractions(List<ACLIAttrExtraction> extractions) {
        this.extractions = extractions;
    }

    public Map<String, AttrState> getAttrStates() {
        return attrStates;
    }

    public void setAttrStates(Map<String, AttrState> attrStates) {
        this.attrStates = attrStates;
    }
}
