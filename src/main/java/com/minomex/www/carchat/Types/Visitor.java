/*
 * Aggregates a visitor's name, location, contact, platform and visit details.
 */
package com.minomex.www.carchat.Types;

public class Visitor
{
   public String name;
   public Address address;
   public ContactInfo contactInfo;
   public Platform plateform;
   public VisitData visitData;
   public String additionalInfo;
}
