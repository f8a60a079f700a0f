// Stand-in for the host platform: a task definition as the object store keeps it. The host's
// built-in definitions that the project runs by name, and the entity types of their input (their
// schemas, whose OID is the type's name), are installed at start (installBuiltIns); others exist
// once they are committed. A committed definition has its row in the database's table
// rctaskdefinition, until it is deleted.
package com.obviro.redcell.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.jdbchelper.OWJDBCUtility;
import com.obviro.redcell.inventory.base.AttributeTypeObject;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.inventory.base.EntityTypeObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.runtime.OWBean;
import com.obviro.transport.attributes.DataType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;

public class TaskDefinition extends OWBean {
    private static final long serialVersionUID = 1L;

    /** The built-in definitions: id, name, family, target type, schema (the entity type of the input). */
    private static final String[][] BUILT_INS = {
        { "SERVICE-INTEGRITY-CHECK", "Service Integrity Check", "Service Catalog", null, null },
        { "SERVICE-DISCOVERY-GROUP-TASK", "Service Discovery Group", "Service Catalog", "SC-ServiceDiscoveryGroup", null },
        { "NETCONFIG-ARCHIVE", "Deploy Archive", "Backup/Restore", "NR_Archive", "NR-ArchiveDeploy" },
        { "AddEqToGrp.1", "Equipment To Resource Group", "Resource Group", "EquipmentManager", "TASKDEF-1284413437703" },
    };

    /** The attributes of the built-ins' schemas: schema, attribute, data type (SET: a set of texts). */
    private static final String[][] SCHEMA_ATTRIBUTES = {
        { "NR-ArchiveDeploy", "NR-ArchiveDeploy_Label", "STRING" },
        { "NR-ArchiveDeploy", "NR-ArchiveDeploy_Preview", "BOOL" },
        { "NR-ArchiveDeploy", "NR-ArchiveDeploy_Groups", "SET" },
        { "NR-ArchiveDeploy", "NR-ArchiveDeploy_Targets", "SET" },
        { "TASKDEF-1284413437703", "TASKDEF-1284413437703_Resource-Group", "STRING" },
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
            if (builtIn[4] != null) {
                installSchema(builtIn[4]);
            }
        }
    }

    /** Declares a built-in's schema: the entity type with its attributes, labelled by their names' last part. */
    private static void installSchema(String name) {
        EntityTypeObject schema = new EntityTypeObject();
        schema.init(new InvBaseObject(DSInvDataMgr.ENTITY_TYPE_DEFINITION, name, Collections.emptyList()));
        schema.setDefinitionName(name);
        for (String[] attribute : SCHEMA_ATTRIBUTES) {
            if (attribute[0].equals(name)) {
                boolean set = "SET".equals(attribute[2]);
                AttributeTypeObject definition = (AttributeTypeObject) schema.createAttributeDefinition(
                        (set ? DataType.STRING : DataType.valueOf(attribute[2])).value());
                definition.setAttrName(attribute[1]);
                definition.storeProperty(AttributeTypeObject.LABEL, attribute[1].substring(name.length() + 1));
                definition.storeProperty(AttributeTypeObject.COLLECTION, set);
                schema.updateAttributeDefinition(definition);
            }
        }
        Factory.getInstance(IDSObjectMgr57.class).saveInvObject(schema);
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
