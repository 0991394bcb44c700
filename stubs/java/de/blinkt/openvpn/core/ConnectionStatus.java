// Stand-in for the OpenVPN client library's ConnectionStatus: the connection levels this app and the stand-in use.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_START, LEVEL_CONNECTING_SERVER_REPLIED, LEVEL_CONNECTED, LEVEL_NOTCONNECTED, LEVEL_WAITING_FOR_USER_INPUT
}
