/*
 * Holds one permission name as a compile-time string constant.
 */
package com.project.housearrest;

public final class Manifest
{
    public static final class permission
    {
        public static final String MAPS_RECEIVE = "com.project.housearrest.permission.MAPS_RECEIVE";
    }
}
