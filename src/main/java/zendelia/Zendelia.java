/*
 * JAX-WS client for the shop SOAP service. The WSDL URL is parsed once when the class loads, and a
 * parse failure is stored instead of thrown. Constructors without a URL fetch the stored location
 * through __getWsdlLocation, which rethrows that stored failure; constructors given a URL bypass
 * it. The get methods return proxies implementing ZendeliaSoap for two ports of the same service.
 */
package zendelia;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "zendelia", targetNamespace = "http://www.shop-service.example/", wsdlLocation = "http://www.shop-service.example/ws/service.asmx?WSDL")
public class Zendelia
    extends Service
{

    private final static URL ZENDELIA_WSDL_LOCATION;
    private final static WebServiceException ZENDELIA_EXCEPTION;
    private final static QName ZENDELIA_QNAME = new QName("http://www.shop-service.example/", "zendelia");

    static {
        // Catching here lets class loading succeed even with a malformed URL; the error surfaces
        // only when a constructor needs the default location.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://www.shop-service.example/ws/service.asmx?WSDL");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        ZENDELIA_WSDL_LOCATION = url;
        ZENDELIA_EXCEPTION = e;
    }

    /**
     * Throws the stored WebServiceException if the built-in WSDL URL failed to parse.
     */
    public Zendelia() {
        super(__getWsdlLocation(), ZENDELIA_QNAME);
    }

    public Zendelia(WebServiceFeature... features) {
        super(__getWsdlLocation(), ZENDELIA_QNAME, features);
    }

    /**
     * Constructors taking a URL never touch the stored location or exception.
     */
    public Zendelia(URL wsdlLocation) {
        super(wsdlLocation, ZENDELIA_QNAME);
    }

    public Zendelia(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ZENDELIA_QNAME, features);
    }

    public Zendelia(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Zendelia(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns ZendeliaSoap
     */
    @WebEndpoint(name = "zendeliaSoap")
    public ZendeliaSoap getZendeliaSoap() {
        // Port names must match the WSDL; a wrong QName makes getPort fail at runtime.
        return super.getPort(new QName("http://www.shop-service.example/", "zendeliaSoap"), ZendeliaSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ZendeliaSoap
     */
    @WebEndpoint(name = "zendeliaSoap")
    public ZendeliaSoap getZendeliaSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.shop-service.example/", "zendeliaSoap"), ZendeliaSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns ZendeliaSoap
     */
    @WebEndpoint(name = "wsmercatinoSoap12")
    public ZendeliaSoap getZendeliaSoap12() {
        // Same interface as getZendeliaSoap, bound to the SOAP 1.2 port name instead.
        return super.getPort(new QName("http://www.shop-service.example/", "wsmercatinoSoap12"), ZendeliaSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ZendeliaSoap
     */
    @WebEndpoint(name = "wsmercatinoSoap12")
    public ZendeliaSoap getZendeliaSoap12(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.shop-service.example/", "wsmercatinoSoap12"), ZendeliaSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        // Rethrows the same exception instance on each call.
        if (ZENDELIA_EXCEPTION!= null) {
            throw ZENDELIA_EXCEPTION;
        }
        return ZENDELIA_WSDL_LOCATION;
    }

}
