// Stand-in for the Swarm service's sign-in callbacks: the calls its listeners implement.
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

public interface SwarmLoginListener {

    void loginStarted();

    void loginCanceled();

    void userLoggedIn(SwarmActiveUser user);

    void userLoggedOut();
}
