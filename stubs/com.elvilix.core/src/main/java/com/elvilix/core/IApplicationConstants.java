// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core;

/**
 * Application-wide constants; the admin plug-ins use none of them.
 */
public interface IApplicationConstants {
}
