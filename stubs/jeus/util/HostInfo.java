package jeus.util;

/**
 * Stand-in for the application server's host address type; only its name is used here.
 */
public class HostInfo {
}
