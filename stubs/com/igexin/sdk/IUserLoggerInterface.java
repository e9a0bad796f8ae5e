// Stands in for the GeTui push SDK's logger callback (com.igexin.sdk). Plain stand-in.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
