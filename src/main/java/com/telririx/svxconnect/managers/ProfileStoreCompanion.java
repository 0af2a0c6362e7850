/*
 * Exposes the kotlinx serializer for ProfileStore by delegating to its companion.
 */
package com.telririx.svxconnect.managers;

import kotlinx.serialization.KSerializer;

public final class ProfileStoreCompanion {

    public final KSerializer<ProfileStore> serializer() {
        return ProfileStore.Companion.serializer();
    }
}
