package com.ixmelia.raldafen.torque.common.component;

/**
 * Marker interface for the place holder components.
 */
public interface IRaldaFenPlaceHolderComponent extends IRaldaFenComponent {
}
