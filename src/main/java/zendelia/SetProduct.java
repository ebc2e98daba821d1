package zendelia;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codBriveria" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="op" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="foto" type="ArrayOfString" minOccurs="0"/>
 *         &lt;element name="idCat" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="codProdotto" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="shortDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="longDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="h" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="w" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="z" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="prezzo" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cittaBriveria" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "codBriveria",
    "op",
    "foto",
    "idCat",
    "codProdotto",
    "shortDesc",
    "longDesc",
    "h",
    "w",
    "z",
    "prezzo",
    "email",
    "cittaBriveria"
})
@XmlRootElement(name = "setProduct")
public class SetProduct {

    // Fields are bound by access type FIELD, and propOrder sets the XML element order, which must
    // follow the schema sequence.
    protected String codBriveria;
    // Primitive int with no minOccurs, so op is always sent; the callers here pass 0, 1 or 2.
    protected int op;
    // A null list omits foto; the removal call passes null.
    protected ArrayOfString foto;
    // Primitive int, so idCat is always sent and defaults to 0.
    protected int idCat;
    protected String codProdotto;
    protected String shortDesc;
    protected String longDesc;
    // h, w and z are strings in the schema even though run() fills them from properties 15 to 17.
    protected String h;
    protected String w;
    protected String z;
    // Required decimal; the callers always pass a BigDecimal, with 0 used for removal.
    @XmlElement(required = true)
    protected BigDecimal prezzo;
    protected String email;
    // The callers always pass null, so this element is left out.
    protected String cittaBriveria;

    /**
     * Gets the value of the codBriveria property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodBriveria() {
        return codBriveria;
    }

    /**
     * Sets the value of the codBriveria property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodBriveria(String value) {
        this.codBriveria = value;
    }

    /**
     * Gets the value of the op property.
     * 
     */
    public int getOp() {
        return op;
    }

    /**
     * Sets the value of the op property.
     * 
     */
    public void setOp(int value) {
        this.op = value;
    }

    /**
     * Gets the value of the foto property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfString }
     *     
     */
    public ArrayOfString getFoto() {
        return foto;
    }

    /**
     * Sets the value of the foto property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfString }
     *     
     */
    public void setFoto(ArrayOfString value) {
        this.foto = value;
    }

    /**
     * Gets the value of the idCat property.
     * 
     */
    public int getIdCat() {
        return idCat;
    }

    /**
     * Sets the value of the idCat property.
     * 
     */
    public void setIdCat(int value) {
        this.idCat = value;
    }

    /**
     * Gets the value of the codProdotto property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodProdotto() {
        return codProdotto;
    }

    /**
     * Sets the value of the codProdotto property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodProdotto(String value) {
        this.codProdotto = value;
    }

    /**
     * Gets the value of the shortDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortDesc() {
        return shortDesc;
    }

    /**
     * Sets the value of the shortDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortDesc(String value) {
        this.shortDesc = value;
    }

    /**
     * Gets the value of the longDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLongDesc() {
        return longDesc;
    }

    /**
     * Sets the value of the longDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLongDesc(String value) {
        this.longDesc = value;
    }

    /**
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setH(String value) {
        this.h = value;
    }

    /**
     * Gets the value of the w property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getW() {
        return w;
    }

    /**
     * Sets the value of the w property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setW(String value) {
        this.w = value;
    }

    /**
     * Gets the value of the z property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZ(String value) {
        this.z = value;
    }

    /**
     * Gets the value of the prezzo property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPrezzo() {
        return prezzo;
    }

    /**
     * Sets the value of the prezzo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPrezzo(BigDecimal value) {
        this.prezzo = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the cittaBriveria property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCittaBriveria() {
        return cittaBriveria;
    }

    /**
     * Sets the value of the cittaBriveria property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCittaBriveria(String value) {
        this.cittaBriveria = value;
    }

}
