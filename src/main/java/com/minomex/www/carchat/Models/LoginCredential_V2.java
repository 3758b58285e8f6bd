package com.minomex.www.carchat.Models;

/**
 * Body of the second older login call (LoginAPI.loginCall), which nothing sends any more.
 */
public class LoginCredential_V2 {
}
