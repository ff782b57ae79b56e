// Stand-in for the product plug-in com.elvilix.core (not the real code): written from the admin plug-ins' calls.
package com.elvilix.core;

/**
 * Keys of the shared images; the admin plug-ins name their images directly.
 */
public interface IImageKeys {
}
