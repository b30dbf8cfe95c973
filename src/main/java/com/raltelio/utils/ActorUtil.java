/*
 * Makes a bare, unparented actor grown by size in width and height and sharing the given actor's
 * centre, e.g. 100x40 with size 20 gives 120x60.
 */
package com.raltelio.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ActorUtil {
    public static Actor createBiggerActor(Actor actor,int size){
        Actor newActor=new Actor();
        newActor.setSize(actor.getWidth()+size,actor.getHeight()+size);
        newActor.setPosition(actor.getX(Align.center),actor.getY(Align.center),Align.center);
        return newActor;
    }
}
