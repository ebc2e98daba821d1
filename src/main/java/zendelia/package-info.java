/**
 * Makes local elements of this package's JAXB classes namespace-qualified by default.
 */
@XmlSchema(namespace = "http://www.tradepost.example/", elementFormDefault = XmlNsForm.QUALIFIED)
package zendelia;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
