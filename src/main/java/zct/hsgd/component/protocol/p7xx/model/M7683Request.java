/*
 * Declares an empty request type with no fields or methods.
 */
package zct.hsgd.component.protocol.p7xx.model;

public class M7683Request {
}
