// Stand-in for the zcx helper library's AppCallBack, written from this app's callers: a marker
// interface for the callback objects BaseActivity keeps per activity class.
package com.zcx.helper.app;

public interface AppCallBack {
}
