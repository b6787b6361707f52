package jeus.security.base;

/**
 * Stand-in for the application server's security subject; only its name is used here.
 */
public class Subject {
}
