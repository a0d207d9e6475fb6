/*
 * Lets a response object return a result string looked up by command name.
 */
package com.zaldenix.abilitytest.protocol;

public interface GetResponse {
	public String getResultByName(String cmdName);
}
