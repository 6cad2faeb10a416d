package org.apache.jcs.engine;

import java.io.Serializable;

/**
 * A key that places an element in a group: it pairs the group's name with an attribute name.
 */
public class GroupKey
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String groupName;

    private final String attributeName;

    /**
     * Makes the key of the attribute attributeName in the group groupName.
     */
    public GroupKey( String groupName, String attributeName )
    {
        this.groupName = groupName;
        this.attributeName = attributeName;
    }

    /**
     * @return the name of the group
     */
    public String getGroupName()
    {
        return groupName;
    }

    /**
     * @return the name of the attribute within the group
     */
    public String getAttributeName()
    {
        return attributeName;
    }

    /**
     * @return whether other is a group key with the same group and attribute names
     */
    @Override
    public boolean equals( Object other )
    {
        if ( !( other instanceof GroupKey ) )
        {
            return false;
        }
        GroupKey that = (GroupKey) other;
        // Null names make equals and hashCode throw.
        return groupName.equals( that.groupName ) && attributeName.equals( that.attributeName );
    }

    /**
     * @return a hash of the group and attribute names
     */
    @Override
    public int hashCode()
    {
        // Must agree with equals so that a deserialized copy finds the stored element. For
        // example, (g, x) hashes to 103 * 31 + 120 = 3313.
        return groupName.hashCode() * 31 + attributeName.hashCode();
    }
}
