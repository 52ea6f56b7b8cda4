// Stand-in for Mojang's blaze3d: the transform stack handed to drawing calls (unused here).
package com.mojang.blaze3d.matrix;

public class MatrixStack {
}
