/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets to one connection (nothing here sends any). */
public interface PacketSender {
}
