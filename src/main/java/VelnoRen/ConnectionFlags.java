/*
 * Joins `KeyDescriptor` and `OrderField` and adds two yes-or-no queries, one about an owner and
 * one about a row index.
 */
package VelnoRen;

public interface ConnectionFlags extends KeyDescriptor, OrderField
{
    boolean hasOwner();
    
    boolean hasRowIndex();
}
