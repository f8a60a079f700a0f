/*
 * Checks that the settings service stores each field marked with a setting option and reads them
 * back into a new object of the same class. Unmarked fields are ignored, and an option saved as
 * null is cleared.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.config.annotations.Setting;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.settings.SettingsService;

import java.io.Serializable;

import org.junit.Test;

public class SettingsServiceTest {

    /** The settings a client keeps: the public fields marked with the option they hold. */
    public static class DisplaySettings implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Before anything is saved, get returns this initializer's 50, which the first assertion
         * relies on.
         */
        @Setting("Display.PageSize")
        public int pageSize = 50;

        @Setting("Display.Title")
        public String title;

        /**
         * Boxed so that it can be null; a saved true reads back as Boolean.TRUE.
         */
        @Setting("Display.Wrap")
        public Boolean wrap;

        /**
         * Without a Setting mark this field is not stored, so a read returns its initializer even
         * after it was changed before saving.
         */
        public String local = "not an option";
    }

    @Test
    public void savesSettingsThatReadBackAsTheirFieldTypes() throws Exception {
        SettingsService service = WebAppServer.service(SettingsService.class);
        assertEquals(50, service.get(DisplaySettings.class).pageSize);

        DisplaySettings settings = new DisplaySettings();
        settings.pageSize = 25;
        settings.title = "NOC";
        settings.wrap = true;
        settings.local = "changed";
        assertTrue(service.save(settings).isSuccess());

        DisplaySettings read = service.get(DisplaySettings.class);
        assertEquals(25, read.pageSize);
        assertEquals("NOC", read.title);
        assertEquals(Boolean.TRUE, read.wrap);
        assertEquals("not an option", read.local);

        // a null field clears its option
        settings.title = null;
        assertTrue(service.save(settings).isSuccess());
        assertNull(service.get(DisplaySettings.class).title);
    }
}
