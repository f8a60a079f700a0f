/*
 * Carries an OS image, one script and an error, with a null error meaning success. getScript and
 * setScript both go through the script list of the held ACLIDTO, which is built with the object
 * and never replaced.
 */
package com.obviro.nvsi.netrestore.model;

import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * An OS image; for a configlet also its script, held as the one script of its adaptive CLI.
 */
public class OSImageParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private OSImageData oSImage;
    /**
     * Built with the object, so getScript and setScript always have a holder to use, and there is
     * no setter to replace it.
     */
    private ACLIDTO acliDTO = new ACLIDTO();
    private NVSError response;

    public OSImageData getOSImage() {
        return oSImage;
    }

    public void setOSImage(OSImageData oSImage) {
        this.oSImage = oSImage;
    }

    public ACLIDTO getAcliDTO() {
        return acliDTO;
    }

    public ScriptDTO getScript() {
        // Returns null when the list is empty, otherwise the first entry, which setScript keeps as
        // the only one.
        return acliDTO.getScripts().isEmpty() ? null : acliDTO.getScripts().get(0);
    }

    public void setScript(ScriptDTO script) {
        // Clearing first makes repeated calls replace the script rather than append, so getScript
        // returns the latest one.
        acliDTO.getScripts().clear();
        acliDTO.addScript(script);
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == null;
    }
}
