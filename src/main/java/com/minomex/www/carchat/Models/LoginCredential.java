package com.minomex.www.carchat.Models;

/**
 * Body of the older login call (LoginAPI.loginUser), which nothing sends any more.
 */
public class LoginCredential {
}
