// Stand-in for the host platform: a task definition as the object store keeps it. The host's
// built-in definitions that the project runs by name are installed at start (installBuiltIns);
// others exist once they are committed. A committed definition has its row in the database's
// table rctaskdefinition, until it is deleted.
package com.obviro.redcell.inventory.task;

import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.jdbchelper.OWJDBCUtility;
import com.obviro.runtime.OWBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TaskDefinition extends OWBean {
    private static final long serialVersionUID = 1L;

    /** The built-in definitions: id, name, family, target type, schema (the entity type of the input). */
    private static final String[][] BUILT_INS = {
        { "SERVICE-INTEGRITY-CHECK", "Service Integrity Check", "Service Catalog", null, null },
        { "SERVICE-DISCOVERY-GROUP-TASK", "Service Discovery Group", "Service Catalog", "SC-ServiceDiscoveryGroup", null },
        { "NETCONFIG-ARCHIVE", "Deploy Archive", "Backup/Restore", "NR_Archive", "NR-ArchiveDeploy" },
        { "AddEqToGrp.1", "Equipment To Resource Group", "Resource Group", "EquipmentManager", "TASKDEF-1284413437703" },
    };

    public TaskDefinition() {
    }

    public TaskDefinition(String oid) {
        super(oid);
    }

    /** Commits the host's built-in definitions. */
    public static void installBuiltIns(IOWBOMClient bom) {
        for (String[] builtIn : BUILT_INS) {
            TaskDefinition definition = new TaskDefinition(TaskDefinition.class.getName() + "::" + builtIn[0]);
            definition.setName(builtIn[1]);
            definition.setDescription(builtIn[1]);
            definition.setFamily(builtIn[2]);
            definition.setTargetType(builtIn[3]);
            definition.setImplementorType("Java");
            definition.setSystem(true);
            definition.setSchemaOID(builtIn[4]);
            definition.setOwner("RC");
            bom.commitObject(definition);
        }
    }

    /** Writes (or deletes) the definition's row. */
    @Override
    public void committed(boolean deleted) {
        try (Connection connection = OWJDBCUtility.getConnection();
                PreparedStatement delete = connection.prepareStatement("DELETE FROM rctaskdefinition WHERE rctaskdefinition_oid = ?");
                PreparedStatement insert = connection.prepareStatement(
                        "INSERT INTO rctaskdefinition (rctaskdefinition_oid, ow_targettype) VALUES (?, ?)")) {
            delete.setString(1, getHandle().getOID());
            delete.executeUpdate();
            if (!deleted) {
                insert.setString(1, getHandle().getOID());
                insert.setString(2, targetType);
                insert.executeUpdate();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot write the row of task definition " + getHandle(), e);
        }
    }

    private String name;
    private String description;
    private String family;
    private String targetType;
    private String implementorType;
    private boolean system;
    private String schemaOID;
    private String owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getImplementorType() {
        return implementorType;
    }

    public void setImplementorType(String implementorType) {
        this.implementorType = implementorType;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getSchemaOID() {
        return schemaOID;
    }

    public void setSchemaOID(String schemaOID) {
        this.schemaOID = schemaOID;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
