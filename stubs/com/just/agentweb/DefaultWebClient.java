// Stand-in for AgentWeb's DefaultWebClient: only the OpenOtherPageWays value the app passes.
package com.just.agentweb;

public class DefaultWebClient {

    /** How links to other apps are opened; ASK asks the user first. */
    public enum OpenOtherPageWays {
        ASK
    }
}
