/*
 * Supplies the parts of the request URL; subclasses give the product, client id and version code.
 */
package com.lorsania.nameservice.net;

public abstract class NameServiceConfig {
    
    public String getBaseUrl() {
        return "http://nameservice.example/";
    }
    
    public abstract String getProduct();
    
    public abstract String getClientId();
    
    public abstract int getVersionCode();

}
