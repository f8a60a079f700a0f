/*
 * Tests how the dashboard service stores views and templates. Views are built in memory, saved,
 * and read back by name, by oid for editing, or as an equipment's default; templates start from
 * newTemplate, are saved, looked up by name and by class identifier with template type, and
 * deleted. Names carry a random UUID so that a test finds its own view or template by name even
 * though others are saved in the same server. The view tests also show the two forms an attribute
 * id takes: an expanded display form and the bare id returned for editing.
 */
package com.obviro.nvs.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.broadscope.pmi.dashboard.APMDashboardView;
import com.obviro.broadscope.pmi.dashboard.APMDashboardViewComponent;
import com.obviro.broadscope.pmi.dashboard.IDashboardDefs;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.monitor.IDashboardService;
import com.obviro.nvsi.performance.APMDashboardTemplate;
import com.obviro.nvsi.performance.APMRTDashboardView;
import com.google.common.collect.Lists;

import java.util.UUID;

import org.junit.Test;

public class DashboardServiceTest {

    /**
     * Builds one line chart in a single cell at row 1 and the given column, over the given
     * attribute of the fixed router entity; the attribute also serves as the title.
     */
    private static APMDashboardViewComponent chart(String monitor, String attribute, int column) {
        APMDashboardViewComponent chart = new APMDashboardViewComponent();
        chart.setComponentType(IDashboardDefs.ComponentType.LINE);
        chart.setMonitorOID(monitor);
        chart.setAttributeIDs(Lists.newArrayList(attribute));
        chart.setEntityIDs(Lists.newArrayList("EquipmentManager::dash-router"));
        chart.setTitle(attribute);
        chart.setRow(1);
        chart.setColumn(column);
        chart.setRowSpan(1);
        chart.setColSpan(1);
        return chart;
    }

    @Test
    public void dashboardViewsAndTheirChartsAreSavedChangedAndReadBack() throws Exception {
        IDashboardService service = WebAppServer.service(IDashboardService.class);
        // The returned string is used as the charts' monitor oid.
        String monitor = Monitors.save("EquipmentManager::dash-router", "ResponseTime", 100);
        APMDashboardView view = new APMDashboardView("Routers " + UUID.randomUUID());
        view.setNumRows(1);
        // Two columns, so the charts at columns 1 and 2 fit the grid.
        view.setNumColumns(2);
        view.setTimespanType(1);
        view.setTimeBack(30);
        view.setViewComponents(Lists.newArrayList(chart(monitor, "ResponseTime", 1), chart(monitor, "ResponseTime", 2)));
        assertTrue(service.saveCustomDashboardView(view).isSuccess());

        // Reading by name gives the display form of the view, with expanded attribute ids.
        APMDashboardView saved = service.getDashboardViewByName(view.getViewName());
        assertEquals(2, saved.getViewComponents().size());
        String attributeID = saved.getViewComponents().get(0).getAttributeIDs().get(0);
        // For display each id becomes monitor~monitor~attribute, so a monitor oid m gives
        // "m~m~ResponseTime".
        assertEquals(monitor + "~" + monitor + "~ResponseTime", attributeID);
        // read for display, the view carries the metrics of its charts
        assertEquals("ResponseTime", ((APMRTDashboardView) saved).getMetricInfo().get(attributeID).getAttributeName());

        // The edit form gives back the bare attribute id, so the view can be saved again without
        // the expanded ids.
        APMDashboardView edited = service.getDashboardViewForEdit(saved.getOid());
        assertEquals("ResponseTime", edited.getViewComponents().get(0).getAttributeIDs().get(0));
        // The second chart is removed and the column count reduced to match; saving the edited
        // view replaces the stored one, so a new read shows one chart and one column.
        edited.getViewComponents().remove(1);
        edited.setNumColumns(1);
        assertTrue(service.saveCustomDashboardView(edited).isSuccess());
        APMDashboardView changed = service.getDashboardViewForEdit(saved.getOid());
        assertEquals(1, changed.getViewComponents().size());
        assertEquals(1, changed.getNumColumns());
        // A view saved through saveCustomDashboardView counts as custom.
        assertTrue(service.isCustomView(saved.getOid()));
    }

    @Test
    public void aViewWithASystemMetricChartIsFoundByName() throws Exception {
        IDashboardService service = WebAppServer.service(IDashboardService.class);
        APMDashboardView view = new APMDashboardView("System " + UUID.randomUUID());
        view.setNumRows(1);
        view.setNumColumns(1);
        view.setTimespanType(1);
        view.setTimeBack(30);
        // With a null monitor oid the chart refers to a system metric by its full attribute id.
        view.setViewComponents(Lists.newArrayList(chart(null, "com.obviro.broadscope.dsi.CPUUtilization", 1)));
        assertTrue(service.saveCustomDashboardView(view).isSuccess());

        APMDashboardView saved = service.getDashboardViewByName(view.getViewName());

        // The chart survives the read by name even though no monitor backs it.
        assertEquals(1, saved.getViewComponents().size());
    }

    @Test
    public void anEquipmentsDefaultViewIsSavedAndFound() throws Exception {
        IDashboardService service = WebAppServer.service(IDashboardService.class);
        String equipment = "EquipmentManager::default-" + UUID.randomUUID();
        APMDashboardView view = new APMDashboardView("Default of " + equipment);
        // The default entity is what getDefaultDashboardView matches on below.
        view.setDefaultEntity(equipment);
        view.setEntityIDs(Lists.newArrayList(equipment));
        view.setAttributeIDs(Lists.newArrayList("CPU~"));
        view.setViewType(IDashboardDefs.DashboardViewType.FIT_TO_SCREEN);

        // This view goes through saveDashboardView, not the custom save used above.
        assertTrue(service.saveDashboardView(view).isSuccess());

        APMDashboardView found = service.getDefaultDashboardView(equipment);
        assertEquals(view.getViewName(), found.getViewName());
        // the trailing '~' marker is stripped
        assertEquals(Lists.newArrayList("CPU"), found.getAttributeIDs());
        assertEquals(IDashboardDefs.DashboardViewType.FIT_TO_SCREEN, found.getViewType());
        // Equipment that has no default view gives null.
        assertNull(service.getDefaultDashboardView("EquipmentManager::without-view"));
    }

    @Test
    public void aTemplateIsSavedFoundByNameAndItsInterfaceTypeAndDeleted() throws Exception {
        IDashboardService service = WebAppServer.service(IDashboardService.class);
        String name = "Ethernet ports " + UUID.randomUUID();
        // newTemplate returns a model list whose first element is a blank template to fill in.
        APMDashboardTemplate template = service.newTemplate().getModel().get(0);
        template.setTemplateName(name);
        // The lookup below finds the template with type 1 and nothing with type 2 for the same
        // class identifier.
        template.setTemplateType(1);
        template.setClassIdentifiers(Lists.newArrayList("ethernetCsmacd"));
        template.setAttributeIDs(Lists.newArrayList("InOctets"));
        template.setTimeBack(15);

        assertTrue(service.saveTemplate(template).isSuccess());
        assertTrue(service.templateExists(name));
        // The view built from a template carries the template's attribute ids and time back.
        APMDashboardView view = service.getDashboardFromTemplateByName(name);
        assertEquals(Lists.newArrayList("InOctets"), view.getAttributeIDs());
        assertEquals(15, view.getTimeBack());
        assertEquals(name, service.getDashboardFromTemplate("ethernetCsmacd", 1).getViewName());
        // an interface template is not one of a port type
        assertNull(service.getDashboardFromTemplate("ethernetCsmacd", 2));
        assertTrue(service.getDashboardTemplates().getModel().stream().anyMatch(t -> name.equals(t.getViewName())));

        // The oid of the view built from the template is enough to delete the template; afterwards
        // neither the existence check nor the lookup by name finds it.
        assertTrue(service.deleteTemplate(view.getOid()).isSuccess());
        assertFalse(service.templateExists(name));
        assertNull(service.getDashboardFromTemplateByName(name));
    }
}
