/*
 * Plain data holder pairing a site's id with its name.
 */
package com.minomex.www.carchat.Types;

public class Site_Console
{
   public String id;
   public String name;
}
