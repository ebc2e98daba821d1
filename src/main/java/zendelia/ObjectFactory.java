package zendelia;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the zendelia package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: zendelia
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link IsAbilitatoResponse }
     * 
     */
    public IsAbilitatoResponse createIsAbilitatoResponse() {
        // JAXB discovers this registry in the package, so every bound request and response type
        // needs a factory method here.
        return new IsAbilitatoResponse();
    }

    /**
     * Create an instance of {@link CanWorkResponse.CanWorkResult }
     * 
     */
    public CanWorkResponse.CanWorkResult createCanWorkResponseCanWorkResult() {
        // Nested result classes hold the raw reply content; the callers above read the first item
        // as a DOM Node.
        return new CanWorkResponse.CanWorkResult();
    }

    /**
     * Create an instance of {@link SetProductResponse.SetProductResult }
     * 
     */
    public SetProductResponse.SetProductResult createSetProductResponseSetProductResult() {
        // The setProduct callers read getContent().get(0) from this type and cast it to Node.
        return new SetProductResponse.SetProductResult();
    }

    /**
     * Create an instance of {@link ArrayOfString }
     * 
     */
    public ArrayOfString createArrayOfString() {
        // ArrayOfString carries the list of photo names sent in the foto element.
        return new ArrayOfString();
    }

    /**
     * Create an instance of {@link IsAbilitato }
     * 
     */
    public IsAbilitato createIsAbilitato() {
        return new IsAbilitato();
    }

    /**
     * Create an instance of {@link GetVersion }
     * 
     */
    public GetVersion createGetVersion() {
        return new GetVersion();
    }

    /**
     * Create an instance of {@link SetProductResponse }
     * 
     */
    public SetProductResponse createSetProductResponse() {
        return new SetProductResponse();
    }

    /**
     * Create an instance of {@link GetVersionResponse }
     * 
     */
    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

    /**
     * Create an instance of {@link CanWorkResponse }
     * 
     */
    public CanWorkResponse createCanWorkResponse() {
        return new CanWorkResponse();
    }

    /**
     * Create an instance of {@link GetVersionResponse.GetVersionResult }
     * 
     */
    public GetVersionResponse.GetVersionResult createGetVersionResponseGetVersionResult() {
        return new GetVersionResponse.GetVersionResult();
    }

    /**
     * Create an instance of {@link SetProduct }
     * 
     */
    public SetProduct createSetProduct() {
        // Request wrapper for setProduct; its field order must match the propOrder in SetProduct.
        return new SetProduct();
    }

    /**
     * Create an instance of {@link CanWork }
     * 
     */
    public CanWork createCanWork() {
        return new CanWork();
    }

    /**
     * Create an instance of {@link IsAbilitatoResponse.IsAbilitatoResult }
     * 
     */
    public IsAbilitatoResponse.IsAbilitatoResult createIsAbilitatoResponseIsAbilitatoResult() {
        return new IsAbilitatoResponse.IsAbilitatoResult();
    }

}
