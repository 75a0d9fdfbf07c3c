// Stand-in for the Swarm service's signed-in user: nobody signs in here, so it holds nothing.
package com.swarmconnect;

public class SwarmActiveUser {
}
