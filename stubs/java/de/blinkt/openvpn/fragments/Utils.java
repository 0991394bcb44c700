// Stand-in for the OpenVPN client library's fragments.Utils: only the file type enum this app uses.
package de.blinkt.openvpn.fragments;

public class Utils {
    public enum FileType { CA_CERTIFICATE, CLIENT_CERTIFICATE, KEYFILE, TLS_AUTH_FILE, PKCS12, CRL_FILE, USERPW_FILE }
}
