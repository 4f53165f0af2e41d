package com.vivo.plugin.aidl;

// The game service's account callback; the service's calls on it are not used by this code.
interface IAccountCallBack {
}
