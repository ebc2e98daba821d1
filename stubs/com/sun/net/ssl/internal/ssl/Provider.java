// Stand-in for com.sun.net.ssl.internal.ssl.Provider, the JDK 8 JSSE provider class (gone in
// JDK 17). It registers no services: under the JDK's own provider name "SunJSSE",
// Security.addProvider finds it already installed and adds nothing; SSL comes from the JDK's JSSE.
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

    public Provider() {
        super("SunJSSE", "17", "Stand-in: SSL fornito dal JSSE del JDK");
    }
}
