// Stand-in for the host platform: a search of the traffic objects by pattern.
package com.obviro.netflow.search;

public class TASearchRequest {

    private final SearchObjectType type;

    private final String pattern;

    public TASearchRequest(SearchObjectType type, String pattern) {
        this.type = type;
        this.pattern = pattern;
    }

    public SearchObjectType getType() {
        return type;
    }

    public String getPattern() {
        return pattern;
    }
}
