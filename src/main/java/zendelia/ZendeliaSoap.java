/*
 * Declares the client-side JAX-WS contract for a SOAP service with four operations, all in one XML
 * namespace. A caller gets a proxy for this interface from the JAX-WS runtime and calls its
 * methods. Each call packs its arguments into the named request wrapper bean, sends it with the
 * given SOAPAction, and unpacks the matching response wrapper into its nested result type. No
 * state is shared between the operations here.
 */
package zendelia;

import java.math.BigDecimal;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and targetNamespace must match the portType in the service's WSDL, or the runtime
 * cannot bind this interface to the port.
 */
@WebService(name = "zendeliaSoap", targetNamespace = "http://www.tradepost.example/")
@XmlSeeAlso({
    // Listing ObjectFactory pulls its element factories and the classes it refers to into the JAXB
    // context.
    ObjectFactory.class
})
public interface ZendeliaSoap {


    // The action sets the SOAPAction header, and the wrapper className values must name existing
    // beans. The result is the nested IsAbilitatoResult class, not a String or boolean.
    @WebMethod(action = "http://www.tradepost.example/isAbilitato")
    @WebResult(name = "isAbilitatoResult", targetNamespace = "http://www.tradepost.example/")
    @RequestWrapper(localName = "isAbilitato", targetNamespace = "http://www.tradepost.example/", className = "zendelia.IsAbilitato")
    @ResponseWrapper(localName = "isAbilitatoResponse", targetNamespace = "http://www.tradepost.example/", className = "zendelia.IsAbilitatoResponse")
    public IsAbilitatoResponse.IsAbilitatoResult isAbilitato(
        @WebParam(name = "sigla", targetNamespace = "http://www.tradepost.example/")
        String sigla);

    // Each @WebParam name must match an element of the zendelia.SetProduct wrapper. Because op and
    // idCat are primitive ints, they are always sent and can never be null. Because prezzo is a
    // BigDecimal, it keeps its exact decimal digits. Because foto is an ArrayOfString, it goes out
    // as a wrapped list of strings rather than a bare Java array.
    @WebMethod(action = "http://www.tradepost.example/setProduct")
    @WebResult(name = "setProductResult", targetNamespace = "http://www.tradepost.example/")
    @RequestWrapper(localName = "setProduct", targetNamespace = "http://www.tradepost.example/", className = "zendelia.SetProduct")
    @ResponseWrapper(localName = "setProductResponse", targetNamespace = "http://www.tradepost.example/", className = "zendelia.SetProductResponse")
    public SetProductResponse.SetProductResult setProduct(
        @WebParam(name = "codBriveria", targetNamespace = "http://www.tradepost.example/")
        String codBriveria,
        @WebParam(name = "op", targetNamespace = "http://www.tradepost.example/")
        int op,
        @WebParam(name = "foto", targetNamespace = "http://www.tradepost.example/")
        ArrayOfString foto,
        @WebParam(name = "idCat", targetNamespace = "http://www.tradepost.example/")
        int idCat,
        @WebParam(name = "codProdotto", targetNamespace = "http://www.tradepost.example/")
        String codProdotto,
        @WebParam(name = "shortDesc", targetNamespace = "http://www.tradepost.example/")
        String shortDesc,
        @WebParam(name = "longDesc", targetNamespace = "http://www.tradepost.example/")
        String longDesc,
        @WebParam(name = "h", targetNamespace = "http://www.tradepost.example/")
        String h,
        @WebParam(name = "w", targetNamespace = "http://www.tradepost.example/")
        String w,
        @WebParam(name = "z", targetNamespace = "http://www.tradepost.example/")
        String z,
        @WebParam(name = "prezzo", targetNamespace = "http://www.tradepost.example/")
        BigDecimal prezzo,
        @WebParam(name = "email", targetNamespace = "http://www.tradepost.example/")
        String email,
        @WebParam(name = "cittaBriveria", targetNamespace = "http://www.tradepost.example/")
        String cittaBriveria);

    // The single versione string becomes the only child of the getVersion request element.
    @WebMethod(action = "http://www.tradepost.example/getVersion")
    @WebResult(name = "getVersionResult", targetNamespace = "http://www.tradepost.example/")
    @RequestWrapper(localName = "getVersion", targetNamespace = "http://www.tradepost.example/", className = "zendelia.GetVersion")
    @ResponseWrapper(localName = "getVersionResponse", targetNamespace = "http://www.tradepost.example/", className = "zendelia.GetVersionResponse")
    public GetVersionResponse.GetVersionResult getVersion(
        @WebParam(name = "versione", targetNamespace = "http://www.tradepost.example/")
        String versione);

    // The single imei string is wrapped in a canWork element, and the reply comes back as a nested
    // CanWorkResult.
    @WebMethod(action = "http://www.tradepost.example/canWork")
    @WebResult(name = "canWorkResult", targetNamespace = "http://www.tradepost.example/")
    @RequestWrapper(localName = "canWork", targetNamespace = "http://www.tradepost.example/", className = "zendelia.CanWork")
    @ResponseWrapper(localName = "canWorkResponse", targetNamespace = "http://www.tradepost.example/", className = "zendelia.CanWorkResponse")
    public CanWorkResponse.CanWorkResult canWork(
        @WebParam(name = "imei", targetNamespace = "http://www.tradepost.example/")
        String imei);

}
