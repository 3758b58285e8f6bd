/*
 * Plain data holder for the client's operating system and browser.
 */
package com.minomex.www.carchat.Types;

public class Platform
{
   public String os;
   public String browser;
   public String browserVersion;
}
