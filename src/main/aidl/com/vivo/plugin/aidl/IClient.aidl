package com.vivo.plugin.aidl;

// The client end the game service holds; the service's calls on it are not used by this code.
interface IClient {
}
