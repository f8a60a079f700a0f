// Stand-in for the host platform: a task definition: what a task runs, on which target type, and
// the schema (entity type) of its input.
package com.obviro.redcell.rci.task;

public interface ITaskDefinition57 {

    String getOID();

    String getName();

    String getOwner();

    String getTargetType();

    String getSchemaOID();
}
