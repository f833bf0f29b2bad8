// Stand-in for the com.warmtel expandtab filter widgets (a library that no registry serves): one
// choice of a filter list, the key the app filters by, the text shown for it, the request
// parameter it fills and the kind of filter it came from.
package com.warmtel.expandtab;

public class KeyValueBean {
    private Object key;
    private String value;
    private String paramName;
    private String type;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
