package zendelia;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="canWorkResult" minOccurs="0">
 *           &lt;complexType mixed="true">
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "canWorkResult"
})
@XmlRootElement(name = "canWorkResponse")
public class CanWorkResponse {

    // Null when the response has no canWorkResult element, which the schema allows with minOccurs
    // 0.
    protected CanWorkResponse.CanWorkResult canWorkResult;

    /**
     * Gets the value of the canWorkResult property.
     * 
     */
    public CanWorkResponse.CanWorkResult getCanWorkResult() {
        // Can be null, so callers check it before calling getContent.
        return canWorkResult;
    }

    /**
     * Sets the value of the canWorkResult property.
     * 
     */
    public void setCanWorkResult(CanWorkResponse.CanWorkResult value) {
        this.canWorkResult = value;
    }


    /**
     * <p>Java class for the mixed anonymous type of canWorkResult.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "content"
    })
    public static class CanWorkResult {

        // Text and elements in document order; unknown elements arrive as org.w3c.dom.Element.
        @XmlMixed
        @XmlAnyElement(lax = true)
        protected List<Object> content;

        /**
         * Gets the value of the content property: the live list, so add to it
         * to fill the result.
         * 
         */
        public List<Object> getContent() {
            // Created on first access, so this never returns null; an empty canWorkResult element
            // gives an empty list rather than null.
            if (content == null) {
                content = new ArrayList<Object>();
            }
            return this.content;
        }

    }

}
