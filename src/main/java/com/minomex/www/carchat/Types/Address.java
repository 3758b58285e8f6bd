/*
 * Plain data holder for a visitor's IP and location fields.
 */
package com.minomex.www.carchat.Types;

public class Address
{
   public String ip;
   public String address;
   public String city;
   public String state;
   public String country;
}
