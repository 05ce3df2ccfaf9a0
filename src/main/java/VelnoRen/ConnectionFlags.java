package VelnoRen;

public interface ConnectionFlags extends KeyDescriptor, OrderField
{
    boolean isEnabledX();
    
    boolean isEnabledY();
}
