package jeus.tool.console.model;

/**
 * What a script gets back from command(...): the command's result in the script's own types.
 */
public interface JeusResult {
}
