// Stand-in for the host platform: the keys of a traffic context.
package com.obviro.netflow.business;

public enum TAContextKey {
    Application, AEndpoint, ZEndpoint, Endpoint, AutonomousSystem, Receiver, Sender, Conversation, ExporterEqMgr,
    ExporterSubComp
}
