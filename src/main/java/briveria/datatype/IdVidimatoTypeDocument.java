/*
 * Inherits the 12-character numeric filter of IdTypeDocument unchanged.
 */
package briveria.datatype;

public class IdVidimatoTypeDocument extends IdTypeDocument {
}
