package io.velbetia.gamechanger.models;

import java.io.Serializable;

/**
 * One of the club's social media links in the globals ("socialMediaLinks"). Its fields come with
 * the screens that read them.
 */
public class SocialLink implements Serializable {
}
