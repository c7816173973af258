#version 150

uniform sampler2D DiffuseSampler;
uniform sampler2D DepthSampler;
uniform sampler2D PreviousSampler;
uniform sampler2D PreviousDepthSampler;

uniform mat4 InverseViewProjection;
uniform vec3 CameraPosition;
uniform vec2 ScreenSize;
uniform float HandPass;
uniform float GameTime;
uniform vec3 EchoColor;

// Sphere: origin xyz, radius w. Params: strength, softness, max radius, ore flag.
uniform vec4 RevealSphere0;
uniform vec4 RevealSphere1;
uniform vec4 RevealSphere2;
uniform vec4 RevealSphere3;
uniform vec4 RevealSphere4;
uniform vec4 RevealSphere5;
uniform vec4 RevealSphere6;
uniform vec4 RevealSphere7;
uniform vec4 RevealParams0;
uniform vec4 RevealParams1;
uniform vec4 RevealParams2;
uniform vec4 RevealParams3;
uniform vec4 RevealParams4;
uniform vec4 RevealParams5;
uniform vec4 RevealParams6;
uniform vec4 RevealParams7;

in vec2 texCoord;

out vec4 fragColor;

float coverage(vec3 pos, vec4 sphere, vec4 params) {
    if (params.x <= 0.0) {
        return 0.0;
    }
    float dist = distance(pos, sphere.xyz);
    float inside = 1.0 - smoothstep(sphere.w - params.y, sphere.w, dist);
    // A faint shimmer on the soft rim only; inside * (1 - inside) is zero away from it.
    float shimmer = inside * (1.0 - inside) * 0.2 * sin(GameTime * 0.4 + dist * 3.0);
    return params.x * clamp(inside + shimmer, 0.0, 1.0);
}

void main() {
    ivec2 pixel = ivec2(texCoord * ScreenSize);
    float depth = texelFetch(DepthSampler, pixel, 0).r;
    vec3 worldPos;

    if (HandPass > 0.5) {
        // Pixels not in front of the processed world hold no hand: keep the world result.
        if (depth >= texelFetch(PreviousDepthSampler, pixel, 0).r - 0.00001) {
            fragColor = vec4(texelFetch(PreviousSampler, pixel, 0).rgb, 1.0);
            return;
        }
        worldPos = CameraPosition;
    } else {
        vec4 ndc = vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
        vec4 relative = InverseViewProjection * ndc;
        worldPos = relative.xyz / relative.w + CameraPosition;
    }

    float cover = coverage(worldPos, RevealSphere0, RevealParams0);
    cover = max(cover, coverage(worldPos, RevealSphere1, RevealParams1));
    cover = max(cover, coverage(worldPos, RevealSphere2, RevealParams2));
    cover = max(cover, coverage(worldPos, RevealSphere3, RevealParams3));
    cover = max(cover, coverage(worldPos, RevealSphere4, RevealParams4));
    cover = max(cover, coverage(worldPos, RevealSphere5, RevealParams5));
    cover = max(cover, coverage(worldPos, RevealSphere6, RevealParams6));
    cover = max(cover, coverage(worldPos, RevealSphere7, RevealParams7));

    vec3 scene = texelFetch(DiffuseSampler, pixel, 0).rgb;
    float luma = dot(scene, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(mix(scene, luma * EchoColor, 0.5) * cover, 1.0);
}
