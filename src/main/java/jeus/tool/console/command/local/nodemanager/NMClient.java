package jeus.tool.console.command.local.nodemanager;

/**
 * A client of a node manager, held by the console's context.
 */
public class NMClient {
}
