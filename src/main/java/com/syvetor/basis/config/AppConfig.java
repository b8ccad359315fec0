/*
 * Holds a package name in a public, mutable field that stays null until assigned.
 */
package com.syvetor.basis.config;

public class AppConfig {
    public String packageName;
}
